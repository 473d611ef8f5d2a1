-- Stand-in for the tracker program's database: a few sample hands (Hold'em and Omaha Hi/Lo) for
-- schema.sql, some tagged, some marked. The importer tests rely on these rows.
insert into hands (hand_id, played_at, table_name, game, stakes, pot, board, marked) values
  (1001, '2025-03-01 20:15:00', 'Aludra',    'holdem', '$0.50/$1', 12.50,  'Ks7d2c4h9s', false),
  (1002, '2025-03-02 21:40:00', 'Aludra',    'holdem', '$0.50/$1', 48.00,  'AhJd9c',     true),
  (1003, '2025-03-05 18:05:00', 'Bellatrix', 'omaha8', '$1/$2',    96.40,  '8c5d3hKs2d', true),
  (1004, '2025-03-07 22:30:00', 'Capella',   'holdem', '$2/$4',    7.00,   '',           false),
  (1005, '2025-03-08 00:00:00', 'Capella',   'omaha8', '$2/$4',    150.25, 'QhTs6c5c',   false),
  (1006, '2025-03-10 19:20:00', 'Deneb',     'holdem', '$1/$2',    33.00,  'Td8d3s2h',   true);

insert into hand_players (hand_id, seat, player_name, hole_cards) values
  (1001, 1, 'Hero', 'AsKd'), (1001, 3, 'Villain1', 'QhQc'), (1001, 5, 'fish', ''),
  (1002, 2, 'Hero', '9h9s'), (1002, 4, 'Rex', 'AcQs'),
  (1003, 1, 'Hero', 'AhAd5c2s'), (1003, 2, 'Mira', 'KhQdJcTc'), (1003, 6, 'Olaf', ''),
  (1004, 1, 'Hero', 'JhJs'), (1004, 3, 'Villain2', 'AcKc'),
  (1005, 1, 'Hero', 'As2h3d4d'), (1005, 4, 'Mira', 'KdKhJs9d'),
  (1006, 2, 'Hero', 'AdKd'), (1006, 3, 'Rex', '8s8h'), (1006, 5, 'Lu', '');

insert into tags (name) values ('bluff'), ('cooler'), ('hero call');

insert into hand_tags (hand_id, tag_id)
  select h, (select tag_id from tags where name = t)
  from (values (1001, 'bluff'), (1003, 'bluff'), (1003, 'hero call'), (1005, 'hero call'), (1006, 'cooler')) v(h, t);
